package net.dorlevik.android.toolkit;

public final class R {
	public static final class anim {
		public static final int check_scale_in=0x7f040004;
		public static final int check_scale_on=0x7f040005;
		public static final int check_translate_lift=0x7f040006;
		public static final int check_translate_right=0x7f040007;
		public static final int cycle=0x7f040008;
		public static final int fade=0x7f040009;
		public static final int hold=0x7f04000a;
		public static final int hyperspace_in=0x7f04000b;
		public static final int hyperspace_out=0x7f04000c;
		public static final int my_alpha_action=0x7f04000e;
		public static final int my_scale_action=0x7f04000f;
		public static final int push_left_in=0x7f040010;
		public static final int push_left_out=0x7f040011;
		public static final int push_right_in=0x7f040012;
		public static final int push_right_out=0x7f040013;
		public static final int push_up_in=0x7f040014;
		public static final int push_up_out=0x7f040015;
		public static final int run_date_scale_in=0x7f040016;
		public static final int run_date_scale_on=0x7f040017;
		public static final int run_to_up=0x7f040018;
		public static final int scale_rotate=0x7f040019;
		public static final int scale_translate=0x7f04001a;
		public static final int scale_translate_rotate=0x7f04001b;
		public static final int shake_y=0x7f04001c;
		public static final int slide_down_out=0x7f04001d;
		public static final int slide_left=0x7f04001e;
		public static final int slide_right=0x7f04001f;
		public static final int slide_up_in=0x7f040020;
		public static final int wave_scale=0x7f040021;
		public static final int zoom_enter=0x7f040022;
		public static final int zoom_exit=0x7f040023;
	}
	public static final class drawable {
		public static final int star_ratingbar_empty=0x7f0200db;
		public static final int star_ratingbar_filled=0x7f0200dc;
	}
	public static final class string {
		public static final int app_name=0x7f060000;
		public static final int cancelbutton=0x7f060009;
		public static final int customdialogtitle=0x7f060004;
		public static final int defaultWarningButton=0x7f060007;
		public static final int defaultWarningTitle=0x7f060005;
		public static final int defaultWarningTitleUpdate=0x7f060006;
		public static final int delete_order=0x7f06000a;
		public static final int myloding=0x7f060002;
		public static final int mylodingtitle=0x7f060003;
		public static final int ok_button=0x7f06000c;
		public static final int savebutton=0x7f060008;
		public static final int yesbutton=0x7f06000b;
	}
}

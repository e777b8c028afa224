/*
 * Shows one edit screen, chosen by an integer extra under the key CODE, and pre-fills it from the
 * shared UserInfo. It returns what the user entered to the caller as an activity result. onCreate
 * stores the type in the static TYPE_IN before init() runs, because the switch in init and the
 * branch in onClick both read it to decide which widgets appear and which extras go back. Text
 * screens return one trimmed value under CODE, the company-and-profession screen returns two
 * extras, and the industry screen returns the tapped row. In every case the result code is the
 * type itself, so the caller can tell which field was edited.
 */
package net.dorlevik.hefei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.dorlevik.hefei.beans.UserInfo;
import net.dorlevik.hefei.utils.FunUtils;
import net.dorlevik.hefei.utils.ToastUtil;
import net.dorlevik.hefei.utils.adapter.IndustryAdapter;

public class ElementChooseActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "NameChooseActivity";
    /**
     * Serves as both the incoming extra key that carries the screen type and the outgoing extra
     * key that carries the chosen value.
     */
    private static final String CODE = "dorlevik";
    private static final boolean DEBUG = true;

    private static final int PHOTO_CHOOSE = 1;
    private static final int NAME_CHOOSE = 2;
    private static final int SEX_CHOOSE = 3;
    private static final int AGE_EDIT = 4;
    private static final int PHONE_EDIT = 5;
    private static final int SIGNATURE_EDIT = 6;
    private static final int INDUSTRY = 7;
    private static final int COM_AND_PRO = 8;
    private static final int HOME_ADDRESS = 9;
    private static final int COMPANY_ADDRESS = 16;


    /**
     * Static, so it holds the type of the most recent launch; onCreate writes it, and init,
     * onClick and the list listener read it, the listener also passing it back as the result code.
     */
    private static int TYPE_IN = 0;

    private static int TYPE_DEFAULT = 0;
    private Button back;//返回
    private TextView sure;
    private EditText et;
    private EditText et2;
    private TextView title;
    private ListView listView;

    /**
     * Filled in init from string resources; a list position indexes straight into this array.
     */
    private String[] industries = null;
    private UserInfo user;

    private void init() {
        // The order of this array is both the display order and the position-to-value mapping used
        // by the item click listener.
        industries = new String[]{this.getString(R.string.industry_internet), this.getString(R.string.industry_hardware),
                this.getString(R.string.industry_build), this.getString(R.string.industry_culture),
                this.getString(R.string.industry_financial), this.getString(R.string.industry_consumer),
                this.getString(R.string.industry_car), this.getString(R.string.industry_teacher),
                this.getString(R.string.industry_trade), this.getString(R.string.industry_biological),
                this.getString(R.string.industry_source), this.getString(R.string.industry_gonvernment),
                this.getString(R.string.industry_service), this.getString(R.string.industry_else)};
        user = UserInfo.getInstance();

        back = (Button) findViewById(R.id.name_choose_back);
        sure = (TextView) findViewById(R.id.name_choose_sure);
        et = (EditText) findViewById(R.id.name_choose_edit);
        et2 = (EditText) findViewById(R.id.name_choose_edit2);
        title = (TextView) findViewById(R.id.name_choose_title);
        listView = (ListView) findViewById(R.id.name_choose_listview);
        // Hidden by default; only the INDUSTRY case makes it visible and hides the text fields
        // instead.
        listView.setVisibility(View.GONE);
        listView.setAdapter(new IndustryAdapter(this, industries));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ElementChooseActivity.this, PersonalInformationActivity.class);
                // The adapter was built from the same array, so position 0 returns the first
                // industry string.
                String content = industries[position];
                intent.putExtra(CODE, content);
                // The result code is TYPE_IN, which is 7 here, so the caller knows an industry was
                // picked and reads the value under CODE.
                ElementChooseActivity.this.setResult(TYPE_IN, intent);
                ElementChooseActivity.this.finish();
            }
        });
        // Picks the title, hints and visible widgets for the type. Case 0 matches TYPE_DEFAULT
        // when no extra was sent; AGE_EDIT, HOME_ADDRESS, COMPANY_ADDRESS and other values leave
        // the inflated layout unchanged.
        switch (TYPE_IN) {
            case 0://未知
                title.setText("未知");
                et.setHint("未知");
                break;
            case NAME_CHOOSE://昵称
                title.setText("昵称");
                if (user.getName() != null) {
                    et.setText(user.getName());
                    // Puts the cursor after the pre-filled text so typing appends to it.
                    et.setSelection(et.getText().length());
                } else {
                    et.setHint("请输入昵称");
                }
                et2.setVisibility(View.GONE);
                break;
            case AGE_EDIT://年龄
                break;
            case PHONE_EDIT://号码
                title.setText("号码");
                if (user.getTelephone() != null) {
                    et.setText(user.getTelephone());
                    et.setSelection(et.getText().length());
                } else {
                    et.setHint("请输入号码");
                }
                // Enables the sure button only while FunUtils.isPhone accepts the current text.
                // The check runs on edits, so until the first change the button keeps its layout
                // state.
                et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        boolean yes = FunUtils.isPhone(s.toString());
                        if (!yes) {
                            sure.setEnabled(false);
                        } else {
                            sure.setEnabled(true);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                et2.setVisibility(View.GONE);
                break;
            case SIGNATURE_EDIT://签名
                title.setText("我的签名");
                if (user.getSignature() != null) {
                    et.setText(user.getSignature());
                    et.setSelection(et.getText().length());
                } else {
                    et.setHint("请输入签名");
                }
                et2.setVisibility(View.GONE);
                break;
            case INDUSTRY://行业
                title.setText("行业");

                // The industry screen has no confirm step; tapping a row returns at once.
                sure.setVisibility(View.GONE);
                et.setVisibility(View.GONE);
                et2.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                break;
            // This is the only type that uses et2, and each field is pre-filled or given a hint on
            // its own.
            case COM_AND_PRO://公司及职业
                title.setText("公司及职业");
                if (user.getCompany() != null) {
                    et.setText(user.getCompany());
                    et.setSelection(et.getText().length());
                } else {
                    et.setHint("请输入公司名称");
                }
                if (user.getProfession() != null) {
                    et2.setText(user.getProfession());
                    et2.setSelection(et2.getText().length());
                } else {
                    et2.setHint("请输入职业名称");
                }
                break;
            case HOME_ADDRESS:
                break;
            case COMPANY_ADDRESS:
                break;
            default:
                break;
        }
        // Caps et at 20 characters for every type; et2 gets no filter here.
        InputFilter[] filters = {new InputFilter.LengthFilter(20)};
        et.setFilters(filters);
        back.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_choose);
        // If the extra is missing, TYPE_DEFAULT (0) is used, and the switch then shows the unknown
        // screen.
        TYPE_IN = getIntent().getIntExtra(CODE, TYPE_DEFAULT);
        if (DEBUG)
            Log.d("LEO", "TYPE_IN:" + TYPE_IN);
        init();
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before either button acts.
        FunUtils.hideInputs(this);
        if (v == sure) {
            Intent intent = new Intent(this, PersonalInformationActivity.class);
            // Every type except COM_AND_PRO returns a single value under CODE.
            if (TYPE_IN != COM_AND_PRO) {
                String content = et.getText().toString().trim();
                // Trimming makes whitespace-only input count as empty, so "  " becomes "", shows
                // the toast, and keeps the screen open.
                if (content == null || "".equals(content)) {
                    ToastUtil.showShortToast("不能为空", this);
                    return;
                }
                intent.putExtra(CODE, content);
            } else {
                String content1 = et.getText().toString().trim();
                String content2 = et2.getText().toString().trim();
                // Both company and profession must be non-empty, or nothing is returned.
                if (content1 == null || "".equals(content1) || content2 == null
                        || "".equals(content2)) {
                    ToastUtil.showShortToast("输入的内容不能为空", this);
                    return;
                }
                intent.putExtra("company", content1);
                intent.putExtra("profession", content2);
            }
            // Uses TYPE_IN as the result code so the caller can route the returned extras.
            this.setResult(TYPE_IN, intent);
            this.finish();
        } else if (v == back) {
            // Back finishes without setResult, so the caller gets Android's default canceled
            // result.
            this.finish();
        }
    }

}

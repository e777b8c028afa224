/*
 * Configures an iFlytek SpeechRecognizer for cloud dictation in Mandarin with JSON results and
 * fixed endpoint timeouts, then returns the same instance so the call can be chained.
 */
package net.dorlevik.hefei.iflyvoice;

import com.iflytek.cloud.SpeechRecognizer;

public class SpeechRecognizerIniter
{
	/**
	 * 为iatDialog做参数设置
	 */
	public static SpeechRecognizer setParam(SpeechRecognizer mIat)
	{
		// 清空参数
		mIat.setParameter("params", null);
		mIat.setParameter("engine_type", "cloud");

		mIat.setParameter("domain", "iat");// 可设置語音內容
		mIat.setParameter("result_type", "json");// 设置返回结果格式

		String language = "zh_cn";
		mIat.setParameter("language", language);
		// The same zh_cn value is used for both the language and the accent parameter.
		mIat.setParameter("accent", language);

		// 设置各个case
		mIat.setParameter("vad_bos", "5000");// 设置前端点
		mIat.setParameter("vad_eos", "1000");// 设置后端点
		mIat.setParameter("asr_ptt", "0");// 设置标点符号
		mIat.setParameter("asr_dwa", "0");// 设置语音动态修正

		return mIat;
	}
}

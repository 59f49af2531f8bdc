package com.lorneno.qipai.myService;

import android.content.Context;

/**
 * 意见反馈
 */
public class FeedbackService extends BaseService {
	private static FeedbackService feedbackService;

	private FeedbackService(Context context) {
		super(context);
	}

	public static synchronized FeedbackService getInstance(Context context) {
		if (feedbackService == null) {
			feedbackService = new FeedbackService(context);
		} else {
			feedbackService.setContext(context);
		}
		return feedbackService;
	}

	public void feedback(int userId, String contact, String content) {
		call("AddFeedback", params("userId", userId, "contact", contact, "content", content),
				"BROADCAST_FEEDBACK", null, null);
	}
}

package com.sy4399.hl.notify;

/**
 * 本地通知的事件类型 (EventReceiver 的 "type"); 其他值为每日定时事件。
 */
public class EventManager {
	/** 未登录通知: 收到即通知 */
	public static final int NoLoginEvent = 1;
	/** 单次通知: 指定月、日与时间 */
	public static final int OnceEvent = 2;
	/** 每周通知: 指定星期 (day, 0 为星期日) 与时间 */
	public static final int WeekEvent = 3;
}

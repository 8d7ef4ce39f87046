package cc.sylerel.proxysdk;

public final class R
{
	public static final class drawable
    {
		public static final int sylerel_pay_icon_close = 0x7f02000a;
		public static final int sylerel_pay_logo = 0x7f02000b;
		public static final int sylerel_pay_question = 0x7f02000c;
		public static final int raltato_ball_bg = 0x7f02000f;
		public static final int raltato_ball_bg_touch = 0x7f020010;
		public static final int raltato_bbs = 0x7f020011;
		public static final int raltato_icon = 0x7f02002a;
		public static final int raltato_my = 0x7f02002d;
		public static final int raltato_popwindow_bg = 0x7f020030;
		public static final int raltato_popwindow_bg_right = 0x7f020031;
		public static final int raltato_service = 0x7f020045;
		public static final int raltato_sidebar_bg = 0x7f020046;
		public static final int raltato_sidebar_nomal = 0x7f020047;
		public static final int raltato_sidepop_bg = 0x7f020048;
	}

	public static final class layout
    {
		public static final int sylerel_login_dialog = 0x7f030001;
		public static final int sylerel_notification_item = 0x7f030002;
		public static final int sylerel_pay_website = 0x7f030003;
	}

	public static final class id
    {
		public static final int raltato_notificationImage = 0x7f09000f;
		public static final int raltato_notificationTitle = 0x7f090010;
		public static final int raltato_notificationPercent = 0x7f090011;
		  public static final int raltato_notificationProgress = 2131296274;
		  public static final int iv_logo = 2131296275;
		  public static final int sylerel_pay_iv_question = 2131296276;
		  public static final int sylerel_pay_webview = 2131296277;
		  public static final int sylerel_simple_user = 2131296269;
		  public static final int sylerel_simple_password = 2131296270;
	}
}

package com.sybase.mobilink.plugin;

// The notifier of a sync model: the predefined poll intervals (in seconds) offered by the notification tab.
class NotifierBO {
	static final Integer POLL_30SEC = 30;
	static final Integer POLL_1MIN = 60;
	static final Integer POLL_5MIN = 300;
	static final Integer POLL_10MIN = 600;
	static final Integer POLL_15MIN = 900;
	static final Integer POLL_20MIN = 1200;
	static final Integer POLL_30MIN = 1800;
	static final Integer POLL_1HR = 3600;
	static final Integer POLL_2HR = 7200;
	static final Integer POLL_4HR = 14400;
	static final Integer POLL_8HR = 28800;
	static final Integer POLL_12HR = 43200;
}

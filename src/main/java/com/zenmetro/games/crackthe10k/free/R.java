package com.zenmetro.games.crackthe10k.free;

public final class R {
	private R() {}

	public static final class drawable {
		private drawable() {}

		public static final int ic_launcher = 2130771968;
	}

	public static final class string {
		private string() {}

		public static final int admob_full_id = 2130837504;

		public static final int admob_id = 2130837505;

		public static final int app_id = 2130837506;

		public static final int app_name = 2130837507;

		public static final int banner_top = 2130837508;
	}

	public static final class style {

		private style() {}

		public static final int AppBaseTheme = 2130903040;

		public static final int AppTheme = 2130903041;
	}

}

package app.themecheck;

// 主题兼容性检查的结果
public final class ThemeCheckResult {

	// 应用名
	public String appLabel;
	
	// 结果代码（0表示兼容）
	public int resultCode;

}

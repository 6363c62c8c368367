package jp.co.vellato.android.hissatsu;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}

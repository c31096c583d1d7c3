/*
 * Callback interface with one method for each queue outcome.
 */
package app.netfunnel;

// 접속 대기열의 알림: 차단, 통과, 다시 시도
public interface NetFunnelListener {
	void onBlocked();

	void onPassed();

	void onReload();
}

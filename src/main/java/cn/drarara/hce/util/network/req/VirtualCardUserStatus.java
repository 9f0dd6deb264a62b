/*
 * The two states sent by name in the backend's virtual card user request.
 */
package cn.drarara.hce.util.network.req;

/**
 * 虚拟卡用户状态
 */
public enum VirtualCardUserStatus {
	OPEN, CLOSE
}

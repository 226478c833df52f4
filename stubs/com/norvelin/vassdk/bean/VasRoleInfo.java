package com.norvelin.vassdk.bean;

/** Stand-in for the channel SDK's role report; toString shows what reached the channel. */
public class VasRoleInfo {
	private String serverId;
	private String serverName;
	private String roleName;
	private String roleId;
	private String roleLevel;
	private String vipLevel;
	private String gameBalance;
	private String partyName;

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setGameBalance(String gameBalance) {
		this.gameBalance = gameBalance;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	@Override
	public String toString() {
		return "serverId=" + serverId + ", serverName=" + serverName + ", roleName=" + roleName + ", roleId=" + roleId + ", roleLevel=" + roleLevel + ", vipLevel=" + vipLevel + ", gameBalance=" + gameBalance + ", partyName=" + partyName;
	}
}

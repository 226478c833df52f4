package com.norvelin.vassdk.bean;

/** Stand-in for the channel SDK's role report kinds. */
public enum RoleType {
	CREATEROLE, ENTERGAME, LEVELUP
}

package com.ralrilor.app.hunter.db.manager;

public class UserMgr {
}

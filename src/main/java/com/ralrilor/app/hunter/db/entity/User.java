package com.ralrilor.app.hunter.db.entity;

public class User {
}

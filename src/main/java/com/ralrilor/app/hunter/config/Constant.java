package com.ralrilor.app.hunter.config;

public class Constant {
}

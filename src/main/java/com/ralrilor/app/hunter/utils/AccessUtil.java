package com.ralrilor.app.hunter.utils;

public class AccessUtil {
}

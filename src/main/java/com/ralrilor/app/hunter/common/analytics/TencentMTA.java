package com.ralrilor.app.hunter.common.analytics;

public class TencentMTA {
}

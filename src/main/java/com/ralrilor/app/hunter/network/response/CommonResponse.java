package com.ralrilor.app.hunter.network.response;

public class CommonResponse<T> {
}

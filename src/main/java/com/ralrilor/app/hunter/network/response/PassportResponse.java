package com.ralrilor.app.hunter.network.response;

public class PassportResponse<T> {
}

package com.ralrilor.app.hunter.network.response.entity;

public class BillInfo {
}

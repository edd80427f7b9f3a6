package com.ralrilor.app.hunter.network.response.entity;

/**
 * The passport answers no data that the app reads.
 */
public class SendSms {
}

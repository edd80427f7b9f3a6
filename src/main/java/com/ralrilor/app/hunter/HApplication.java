package com.ralrilor.app.hunter;

public class HApplication {
}

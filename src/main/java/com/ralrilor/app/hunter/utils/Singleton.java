/*
 * Builds one instance per Singleton object lazily: the first get calls the subclass's create while
 * holding a lock on this, and later calls return the stored result.
 */
package com.ralrilor.app.hunter.utils;

/**
 * 单例模式工具类
 * 
 */
public abstract class Singleton<T> {


    private volatile T instance;

    public  final T get(){
        synchronized (this){
            if(instance == null)
                instance = create();
            return instance;
        }
    }

    protected abstract T create();
}

package com.telmetor.baseframework.reflection;

// it is just like the concept of 'null' in Java
public class NULL {
}

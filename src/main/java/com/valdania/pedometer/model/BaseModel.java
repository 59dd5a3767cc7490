package com.valdania.pedometer.model;

import java.io.Serializable;

/**
 * 封装的实体基类
 */

public class BaseModel implements Serializable {
}

package com.privevel.common;

/**
 * The operation log bean that the report actions look up.
 */
public class OperateLog {
}

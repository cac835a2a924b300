/*
 * An empty class with no fields or methods; an instance carries only its type.
 */
package com.lx.bd.entity;

public class MobLinkNoData {

}

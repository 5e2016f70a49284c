/*
 * Declares no fields or methods, so an instance carries no data of its own.
 */
package com.mellerex.home.bean;

public class HomeInfoData {
}

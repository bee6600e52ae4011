/*
 * Has no fields or methods, so an instance carries only its type.
 */
package com.drarano.noticeking.event;

import java.io.Serializable;

public class SkinChangeEvent implements Serializable {

}

/*
 * Serializable record holding a bucket name, a long bucket id and an int counter, all public and
 * mutable.
 */
package com.jalsanor.editorfr;

import java.io.Serializable;

public class Album implements Serializable {

    private static final long serialVersionUID = -3891074272976155946L;
    public String bucketname;
    public long bucketid;
    public int counter;
}

/*
 * Check response with pass and register flags held as ints. The boolean helpers treat exactly 1 as
 * true, so 0, 2 or an absent value all count as false.
 */
package com.welmevan.data.model;

public class PreCheck extends AbstractBaseData {
    private int pass; //是否通过
    private int register; //是否注册过

    public PreCheck() {
    }

    public int getPass() {
        return pass;
    }

    public int getRegister() {
        return register;
    }

    public boolean isPass() {
        return this.pass == 1;
    }

    public boolean isRegister() {
        return this.register == 1;
    }

    public void setPass(int pass) {
        this.pass = pass;
    }

    public void setRegister(int register) {
        this.register = register;
    }
}

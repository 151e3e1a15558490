// Stands in for com.coloros.mcssdk.e.d (a command message of the OPPO push SDK; shrunk names; not served by any registry).
package com.coloros.mcssdk.e;

public class d_2 {
}

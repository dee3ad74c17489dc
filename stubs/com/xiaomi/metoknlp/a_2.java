// Stand-in for the Xiaomi metoknlp SDK's report receiver: the context that starts device discovery
// implements it and gets the finished report as json.
package com.xiaomi.metoknlp;

public interface a_2 {

    void a(String report);
}

// Stand-in for the Xiaomi metoknlp SDK's network listener: Wi-Fi up starts the discovery's first step.
package com.xiaomi.metoknlp.devicediscover;

class h {
    private final n manager;

    h(n manager) {
        this.manager = manager;
    }

    void a() {
        if (manager.state == 0) {
            manager.c();
        }
    }
}

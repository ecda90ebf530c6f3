// Stand-in for the coolerfall download manager's Priority: how urgent a download request is.
package com.coolerfall.download;

public enum Priority {
    LOW,
    NORMAL,
    HIGH
}

// Stand-in for the Fast Android Networking library (not served): a request's priority.
package com.androidnetworking.common;

public enum Priority {
    MEDIUM
}

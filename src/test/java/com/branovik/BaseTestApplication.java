package com.branovik;

import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * The host the tests start: it scans com.branovik, as applications on this base do.
 */
@SpringBootApplication
public class BaseTestApplication {
}

package com.zalsatia.driver

import com.zalsatia.driver.main.DriverApplication

/* Holds the current World, initialised from DriverApplication. */

var current: World = DriverApplication.current

package com.zalsatia.permissions

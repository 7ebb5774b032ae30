package com.zalsatia.drivedataservice

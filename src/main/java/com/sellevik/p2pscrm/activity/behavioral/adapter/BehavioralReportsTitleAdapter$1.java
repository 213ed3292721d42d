package com.sellevik.p2pscrm.activity.behavioral.adapter;

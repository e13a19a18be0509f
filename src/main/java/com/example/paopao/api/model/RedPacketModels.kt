package com.example.paopao.api.model

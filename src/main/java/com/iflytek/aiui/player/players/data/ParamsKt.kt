package com.iflytek.aiui.player.players.data

package com

import androidx.lifecycle.ViewModel

/** The article screen's view model; the screen keeps its pager state itself. */
class ArticlesViewModel : ViewModel()

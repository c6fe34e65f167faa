package ru.belrolia.reader4.data.comment

/** A row of a comments list: a comment, or the "older comments" row. */
interface IComment

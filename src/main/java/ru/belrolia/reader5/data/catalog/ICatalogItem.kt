package ru.belrolia.reader5.data.catalog

/** A row of the catalog. */
interface ICatalogItem

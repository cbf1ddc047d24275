package com.lanvebex.KnowledgeInterfaces;

/**
 * The collection of the knowledge parameters of a document.
 */
public interface Parameters extends com.lanvebex.InfInterfaces.Collection
{
}

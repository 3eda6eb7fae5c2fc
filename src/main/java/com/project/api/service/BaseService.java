/*
 * Declares an empty service interface with no methods, so implementing it adds no obligations.
 */
package com.project.api.service;

public interface BaseService{
}

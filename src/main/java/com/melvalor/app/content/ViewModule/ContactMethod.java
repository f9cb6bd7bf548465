package com.melvalor.app.content.ViewModule;

/**
 * A contact method of a member profile. Only the type is referenced (MemberProfileActivity's
 * unused contactMethods list); the profile reads contact types and statuses from Member.
 */
public class ContactMethod
{
}

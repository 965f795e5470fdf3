// Stand-in for the Umeng share SDK's SocializeEntity: the share controller's entity, handed back
// with each share result.
package com.umeng.socialize.bean;

public class SocializeEntity {
}

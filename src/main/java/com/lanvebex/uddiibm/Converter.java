/*
 * Converts between uddi4j library objects and the com.lanvebex.uddiitf interfaces, in both
 * directions. Each from* method wraps one library object in a new adaptor that implements the
 * matching interface. Each to* method casts the interface back to that adaptor and reads the
 * library object it holds, so only adaptors built here can be unwrapped. The plural methods run
 * the single-item converters over raw Vectors or uddi4j container types, keeping order and element
 * count. Library types that appear only in responses have just a from* direction.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IAccessPoint;
import com.lanvebex.uddiitf.IAssertionStatusItem;
import com.lanvebex.uddiitf.IAssertionStatusReport;
import com.lanvebex.uddiitf.IAuthToken;
import com.lanvebex.uddiitf.IBindingDetail;
import com.lanvebex.uddiitf.IBindingTemplate;
import com.lanvebex.uddiitf.IBusinessDetail;
import com.lanvebex.uddiitf.IBusinessEntity;
import com.lanvebex.uddiitf.IBusinessInfo;
import com.lanvebex.uddiitf.IBusinessList;
import com.lanvebex.uddiitf.IBusinessService;
import com.lanvebex.uddiitf.ICompletionStatus;
import com.lanvebex.uddiitf.IDescription;
import com.lanvebex.uddiitf.IDiscoveryURL;
import com.lanvebex.uddiitf.IDispositionReport;
import com.lanvebex.uddiitf.IFindQualifier;
import com.lanvebex.uddiitf.IHostingRedirector;
import com.lanvebex.uddiitf.IInstanceDetail;
import com.lanvebex.uddiitf.IKeyedReference;
import com.lanvebex.uddiitf.IKeysOwned;
import com.lanvebex.uddiitf.IName;
import com.lanvebex.uddiitf.IOverviewDoc;
import com.lanvebex.uddiitf.IPublisherAssertion;
import com.lanvebex.uddiitf.IPublisherAssertionDetail;
import com.lanvebex.uddiitf.IRegisteredInfo;
import com.lanvebex.uddiitf.IRelatedBusinessInfo;
import com.lanvebex.uddiitf.IRelatedBusinessesList;
import com.lanvebex.uddiitf.IResult;
import com.lanvebex.uddiitf.IServiceDetail;
import com.lanvebex.uddiitf.IServiceInfo;
import com.lanvebex.uddiitf.IServiceList;
import com.lanvebex.uddiitf.ISharedRelationships;
import com.lanvebex.uddiitf.ITModel;
import com.lanvebex.uddiitf.ITModelDetail;
import com.lanvebex.uddiitf.ITModelInfo;
import com.lanvebex.uddiitf.ITModelInstanceDetail;
import com.lanvebex.uddiitf.ITModelInstanceInfo;
import com.lanvebex.uddiitf.ITModelList;

import java.util.Vector;

import org.uddi4j.datatype.Description;
import org.uddi4j.datatype.Name;
import org.uddi4j.datatype.OverviewDoc;
import org.uddi4j.datatype.assertion.PublisherAssertion;
import org.uddi4j.datatype.binding.AccessPoint;
import org.uddi4j.datatype.binding.BindingTemplate;
import org.uddi4j.datatype.binding.BindingTemplates;
import org.uddi4j.datatype.binding.HostingRedirector;
import org.uddi4j.datatype.binding.InstanceDetails;
import org.uddi4j.datatype.binding.TModelInstanceDetails;
import org.uddi4j.datatype.binding.TModelInstanceInfo;
import org.uddi4j.datatype.business.BusinessEntity;
import org.uddi4j.datatype.service.BusinessService;
import org.uddi4j.datatype.service.BusinessServices;
import org.uddi4j.datatype.tmodel.TModel;
import org.uddi4j.response.AssertionStatusItem;
import org.uddi4j.response.AssertionStatusReport;
import org.uddi4j.response.AuthToken;
import org.uddi4j.response.BindingDetail;
import org.uddi4j.response.BusinessDetail;
import org.uddi4j.response.BusinessInfo;
import org.uddi4j.response.BusinessInfos;
import org.uddi4j.response.BusinessList;
import org.uddi4j.response.CompletionStatus;
import org.uddi4j.response.DispositionReport;
import org.uddi4j.response.ErrInfo;
import org.uddi4j.response.KeysOwned;
import org.uddi4j.response.PublisherAssertions;
import org.uddi4j.response.RegisteredInfo;
import org.uddi4j.response.RelatedBusinessInfo;
import org.uddi4j.response.RelatedBusinessInfos;
import org.uddi4j.response.RelatedBusinessesList;
import org.uddi4j.response.Result;
import org.uddi4j.response.ServiceDetail;
import org.uddi4j.response.ServiceInfo;
import org.uddi4j.response.ServiceInfos;
import org.uddi4j.response.ServiceList;
import org.uddi4j.response.SharedRelationships;
import org.uddi4j.response.TModelDetail;
import org.uddi4j.response.TModelInfo;
import org.uddi4j.response.TModelInfos;
import org.uddi4j.response.TModelList;
import org.uddi4j.util.CategoryBag;
import org.uddi4j.util.DiscoveryURL;
import org.uddi4j.util.DiscoveryURLs;
import org.uddi4j.util.FindQualifier;
import org.uddi4j.util.FindQualifiers;
import org.uddi4j.util.IdentifierBag;
import org.uddi4j.util.KeyedReference;
import org.uddi4j.util.TModelBag;
import org.uddi4j.util.TModelKey;

/**
 * Holds only static methods and no fields, so no state is shared between calls and no call order
 * is required.
 */
class Converter
{
  /**
   * A null input gives null, so an absent optional field stays absent; otherwise the result is a
   * new TModelInfoAdaptor around the given object.
   */
  static ITModelInfo fromTModelInfo(TModelInfo input)
  {
    return (input==null) ? null :new TModelInfoAdaptor(input);
  }
  /**
   * Always returns a Vector, empty for null input, so callers can iterate without a null check.
   * Element i of the result wraps element i of the library's vector. A null element becomes a null
   * entry, and an element that is not a TModelInfo makes the cast throw ClassCastException.
   */
  static Vector fromTModelInfos(TModelInfos input)
  {
    Vector output = new Vector();
    if(input!=null)
    {
      Vector tModelInfoVector = input.getTModelInfoVector();
      for(int i=0; i<tModelInfoVector.size(); i++)
      {
        output.addElement(fromTModelInfo((TModelInfo)tModelInfoVector.elementAt(i)));
      }
    }
    return output;
  }

  static IBusinessInfo fromBusinessInfo(BusinessInfo input)
  {
    return (input==null) ? null :new BusinessInfoAdaptor(input);
  }
  /**
   * Uses the same scheme as fromTModelInfos: null input gives an empty Vector, and order and size
   * are kept.
   */
  static Vector fromBusinessInfos(BusinessInfos input)
  {
    Vector output = new Vector();
    if(input!=null)
    {
      Vector businessInfoVector = input.getBusinessInfoVector();
      for(int i=0; i<businessInfoVector.size(); i++)
      {
        output.addElement(fromBusinessInfo((BusinessInfo)businessInfoVector.elementAt(i)));
      }
    }
    return output;
  }
  /**
   * Despite the plural name, this overload converts a single ServiceInfo and returns null for
   * null.
   */
  static IServiceInfo fromServiceInfos(ServiceInfo input)
  {
    return (input==null) ? null :new ServiceInfoAdaptor(input);
  }
  static Vector fromServiceInfos(ServiceInfos input)
  {
    Vector output = new Vector();
    if(input!=null)
    {
      Vector serviceInfoVector = input.getServiceInfoVector();
      for(int i=0; i<serviceInfoVector.size(); i++)
      {
        // The cast picks the single-item overload at compile time. Without it, the Object returned
        // by elementAt matches neither fromServiceInfos overload, and the call would not compile.
        output.addElement(fromServiceInfos((ServiceInfo)serviceInfoVector.elementAt(i)));
      }
    }
    return output;
  }

  /**
   * List responses are wrapped whole; reading their inner infos is left to the adaptor.
   */
  static IBusinessList fromBusinessList(BusinessList input)
  {
    return (input==null) ? null :new BusinessListAdaptor(input);
  }

  static IServiceList fromServiceList(ServiceList input)
  {
    return (input==null) ? null :new ServiceListAdaptor(input);
  }

  static ITModelList fromTModelList(TModelList input)
  {
    return (input==null) ? null :new TModelListAdaptor(input);
  }

  static IDescription fromDescription(Description input)
  {
    return (input==null) ? null :new DescriptionAdaptor(input);
  }
  /**
   * This is the inverse of fromDescription. The argument must be a DescriptionAdaptor, because any
   * other IDescription implementation makes the cast throw ClassCastException. Null maps to null.
   */
  static Description toDescription(IDescription input)
  {
    return (input==null) ? null :((DescriptionAdaptor)input)._description;
  }
  /**
   * Takes a raw Vector of Description and returns a Vector of IDescription of the same size and
   * order.
   */
  static Vector fromDescriptions(Vector input)
  {
    Vector output = new Vector();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.addElement(fromDescription((Description)input.elementAt(i)));
      }
    }
    return output;
  }
  /**
   * Returns an empty Vector rather than null for null input, unlike the qualifier and bag
   * converters further down, which return null.
   */
  static Vector toDescriptions(Vector input)
  {
    Vector output = new Vector();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.addElement(toDescription((IDescription)input.elementAt(i)));
      }
    }
    return output;
  }

  static IName fromName(Name input)
  {
    return (input==null) ? null :new NameAdaptor(input);
  }
  /**
   * The argument must be a NameAdaptor created by fromName; null passes through as null.
   */
  static Name toName(IName input)
  {
    return (input==null) ? null :((NameAdaptor)input)._name;
  }
  /**
   * A Vector of 3 Names gives a Vector of 3 INames in the same positions, with null entries kept
   * as null.
   */
  static Vector fromNames(Vector input)
  {
    Vector output = new Vector();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.addElement(fromName((Name)input.elementAt(i)));
      }
    }
    return output;
  }
  static Vector toNames(Vector input)
  {
    Vector output = new Vector();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.addElement(toName((IName)input.elementAt(i)));
      }
    }
    return output;
  }

  /**
   * Unlike the other unwrappers there is no null guard, so every qualifier passed here must be
   * non-null.
   */
  static FindQualifier toFindQualifiers(IFindQualifier input)
  {
    return ((FindQualifierAdaptor)input)._findQualifier;
  }
  /**
   * Null input returns null rather than an empty FindQualifiers, so an absent qualifier list stays
   * absent. The same rule holds for toTModelBag, toDiscoveryURLs, toCategoryBag and
   * toIdentifierBag.
   */
  static FindQualifiers toFindQualifiers(Vector input)
  {
    if(input==null) return null;
    FindQualifiers output = new FindQualifiers();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.add(toFindQualifiers((IFindQualifier)input.elementAt(i)));
      }
    }
    return output;
  }

  /**
   * Wraps a raw key string in the library's TModelKey; null stays null.
   */
  static TModelKey toTModelKey(String input)
  {
    return (input==null) ? null :new TModelKey(input);
  }

  /**
   * The elements are plain Strings, not interface objects. For example, a Vector of two key
   * strings gives a TModelBag with two TModelKeys in the same order, and a null string adds a null
   * entry.
   */
  static TModelBag toTModelBag(Vector input)
  {
    if(input==null) return null;
    TModelBag output = new TModelBag();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.add(toTModelKey((String)input.elementAt(i)));
      }
    }
    return output;
  }

  static IDiscoveryURL fromDiscoveryURL(DiscoveryURL input)
  {
    return (input==null) ? null :new DiscoveryURLAdaptor(input);
  }
  /**
   * The argument must be a DiscoveryURLAdaptor made by fromDiscoveryURL, or the cast fails.
   */
  static DiscoveryURL toDiscoveryURL(IDiscoveryURL input)
  {
    return (input==null) ? null :((DiscoveryURLAdaptor)input)._discoveryURL;
  }
  /**
   * The container is read through its size and typed get(i), so no element cast is needed here.
   */
  static Vector fromDiscoveryURLs(DiscoveryURLs input)
  {
    Vector output = new Vector();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.addElement(fromDiscoveryURL(input.get(i)));
      }
    }
    return output;
  }
  /**
   * Null input gives null; otherwise each IDiscoveryURL is unwrapped into a new DiscoveryURLs in
   * order.
   */
  static DiscoveryURLs toDiscoveryURLs(Vector input)
  {
    if(input==null) return null;
    DiscoveryURLs output = new DiscoveryURLs();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.add(toDiscoveryURL((IDiscoveryURL)input.elementAt(i)));
      }
    }
    return output;
  }

  static IKeyedReference fromKeyedReference(KeyedReference input)
  {
    return (input==null) ? null :new KeyedReferenceAdaptor(input);
  }
  /**
   * Converts a raw Vector of KeyedReference; the bag methods below handle the typed containers.
   */
  static Vector fromKeyedReferences(Vector input)
  {
    Vector output = new Vector();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.addElement(fromKeyedReference((KeyedReference)input.elementAt(i)));
      }
    }
    return output;
  }
  /**
   * CategoryBag and IdentifierBag both flatten to a Vector of IKeyedReference. The result keeps no
   * record of which bag it came from, so the caller must choose toCategoryBag or toIdentifierBag
   * to rebuild the right kind.
   */
  static Vector fromCategoryBag(CategoryBag input)
  {
    Vector output = new Vector();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.addElement(fromKeyedReference(input.get(i)));
      }
    }
    return output;
  }
  /**
   * The argument must be a KeyedReferenceAdaptor; null maps to null.
   */
  static KeyedReference toKeyedReference(IKeyedReference input)
  {
    return (input==null) ? null :((KeyedReferenceAdaptor)input)._keyedReference;
  }
  /**
   * Null gives null; otherwise a new CategoryBag holds the unwrapped references in the same order.
   */
  static CategoryBag toCategoryBag(Vector input)
  {
    if(input==null) return null;
    CategoryBag output = new CategoryBag();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.add(toKeyedReference((IKeyedReference)input.elementAt(i)));
      }
    }
    return output;
  }
  /**
   * Mirrors fromCategoryBag: null gives an empty Vector of IKeyedReference.
   */
  static Vector fromIdentifierBag(IdentifierBag input)
  {
    Vector output = new Vector();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.addElement(fromKeyedReference(input.get(i)));
      }
    }
    return output;
  }
  /**
   * Mirrors toCategoryBag, but builds an IdentifierBag from the same kind of Vector.
   */
  static IdentifierBag toIdentifierBag(Vector input)
  {
    if(input==null) return null;
    IdentifierBag output = new IdentifierBag();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.add(toKeyedReference((IKeyedReference)input.elementAt(i)));
      }
    }
    return output;
  }

  /**
   * Response-only types such as tokens, reports and registered info get only a wrapping direction.
   */
  static IAuthToken fromAuthToken(AuthToken input)
  {
    return (input==null) ? null :new AuthTokenAdaptor(input);
  }

  static IDispositionReport fromDispositionReport(DispositionReport input)
  {
    return (input==null) ? null :new DispositionReportAdaptor(input);
  }

  static IRegisteredInfo fromRegisteredInfo(RegisteredInfo input)
  {
    return (input==null) ? null :new RegisteredInfoAdaptor(input);
  }
  static IOverviewDoc fromOverviewDoc(OverviewDoc input)
  {
    return (input==null) ? null :new OverviewDocAdaptor(input);
  }
  static OverviewDoc toOverviewDoc(IOverviewDoc input)
  {
    // The overview document is held in the adaptor's _document field; the argument must be an
    // OverviewDocAdaptor.
    return (input==null) ? null :((OverviewDocAdaptor)input)._document;
  }

  static ITModel fromTModel(TModel input)
  {
    return (input==null) ? null :new TModelAdaptor(input);
  }
  /**
   * The argument must be a TModelAdaptor created by fromTModel; null maps to null.
   */
  static TModel toTModel(ITModel input)
  {
    return (input==null) ? null :((TModelAdaptor)input)._tModel;
  }
  static Vector fromTModels(Vector input)
  {
    Vector output = new Vector();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.addElement(fromTModel((TModel)input.elementAt(i)));
      }
    }
    return output;
  }

  /**
   * Null input gives an empty Vector, and null elements give null entries.
   */
  static Vector toTModels(Vector input)
  {
    Vector output = new Vector();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.addElement(toTModel((ITModel)input.elementAt(i)));
      }
    }
    return output;
  }

  static IBusinessEntity fromBusinessEntity(BusinessEntity input)
  {
    return (input==null) ? null :new BusinessEntityAdaptor(input);
  }
  /**
   * The argument must be a BusinessEntityAdaptor, or the cast throws ClassCastException.
   */
  static BusinessEntity toBusinessEntity(IBusinessEntity input)
  {
    return (input==null) ? null :((BusinessEntityAdaptor)input)._businessEntity;
  }
  static Vector fromBusinessEntities(Vector input)
  {
    Vector output = new Vector();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.addElement(fromBusinessEntity((BusinessEntity)input.elementAt(i)));
      }
    }
    return output;
  }

  /**
   * Null input gives an empty Vector; the order of entities is kept.
   */
  static Vector toBusinessEntities(Vector input)
  {
    Vector output = new Vector();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.addElement(toBusinessEntity((IBusinessEntity)input.elementAt(i)));
      }
    }
    return output;
  }

  static IBusinessService fromBusinessService(BusinessService input)
  {
    return (input==null) ? null :new BusinessServiceAdaptor(input);
  }
  static BusinessService toBusinessService(IBusinessService input)
  {
    return (input==null) ? null :((BusinessServiceAdaptor)input)._businessService;
  }
  /**
   * This overload reads the typed BusinessServices container; the next one takes a raw Vector of
   * BusinessService. Both return a Vector of IBusinessService.
   */
  static Vector fromBusinessServices(BusinessServices input)
  {
    Vector output = new Vector();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.addElement(fromBusinessService(input.get(i)));
      }
    }
    return output;
  }
  static Vector fromBusinessServices(Vector input)
  {
    Vector output = new Vector();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.addElement(fromBusinessService((BusinessService)input.elementAt(i)));
      }
    }
    return output;
  }
  /**
   * Returns an empty BusinessServices container for null input, not null. toBusinessServiceVector
   * gives the same unwrapped elements in a plain Vector.
   */
  static BusinessServices toBusinessServices(Vector input)
  {
    BusinessServices output = new BusinessServices();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.add(toBusinessService((IBusinessService)input.elementAt(i)));
      }
    }
    return output;
  }
  static Vector toBusinessServiceVector(Vector input)
  {
    Vector output = new Vector();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.addElement(toBusinessService((IBusinessService)input.elementAt(i)));
      }
    }
    return output;
  }
  
  static IBindingTemplate fromBindingTemplate(BindingTemplate input)
  {
    return (input==null) ? null :new BindingTemplateAdaptor(input);
  }
  static BindingTemplate toBindingTemplate(IBindingTemplate input)
  {
    return (input==null) ? null :((BindingTemplateAdaptor)input)._bindingTemplate;
  }
  /**
   * As with business services, one overload reads the typed BindingTemplates container and the
   * next reads a raw Vector.
   */
  static Vector fromBindingTemplates(BindingTemplates input)
  {
    Vector output = new Vector();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.addElement(fromBindingTemplate(input.get(i)));
      }
    }
    return output;
  }
  static Vector fromBindingTemplates(Vector input)
  {
    Vector output = new Vector();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.addElement(fromBindingTemplate((BindingTemplate)input.elementAt(i)));
      }
    }
    return output;
  }

  /**
   * An empty container is returned for null input; toBindingTemplateVector returns the same
   * elements as a plain Vector.
   */
  static BindingTemplates toBindingTemplates(Vector input)
  {
    BindingTemplates output = new BindingTemplates();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.add(toBindingTemplate((IBindingTemplate)input.elementAt(i)));
      }
    }
    return output;
  }
  static Vector toBindingTemplateVector(Vector input)
  {
    Vector output = new Vector();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.addElement(toBindingTemplate((IBindingTemplate)input.elementAt(i)));
      }
    }
    return output;
  }

  /**
   * The singular interface is backed by the plural library container TModelInstanceDetails.
   */
  static ITModelInstanceDetail fromTModelInstanceDetail(TModelInstanceDetails input)
  {
    return (input==null) ? null :new TModelInstanceDetailAdaptor(input);
  }
  /**
   * The argument must be a TModelInstanceDetailAdaptor; its _instanceDetail field holds the
   * container.
   */
  static TModelInstanceDetails toTModelInstanceDetail(ITModelInstanceDetail input)
  {
    return (input==null) ? null :((TModelInstanceDetailAdaptor)input)._instanceDetail;
  }

  static ITModelInstanceInfo fromTModelInstanceInfo(TModelInstanceInfo input)
  {
    return (input==null) ? null :new TModelInstanceInfoAdaptor(input);
  }
  static TModelInstanceInfo toTModelInstanceInfo(ITModelInstanceInfo input)
  {
    return (input==null) ? null :((TModelInstanceInfoAdaptor)input)._instanceInfo;
  }
  /**
   * Converts each TModelInstanceInfo in order; null input gives an empty Vector.
   */
  static Vector fromTModelInstanceInfos(Vector input)
  {
    Vector output = new Vector();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.addElement(fromTModelInstanceInfo((TModelInstanceInfo)input.elementAt(i)));
      }
    }
    return output;
  }
  static Vector toTModelInstanceInfos(Vector input)
  {
    Vector output = new Vector();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.addElement(toTModelInstanceInfo((ITModelInstanceInfo)input.elementAt(i)));
      }
    }
    return output;
  }

  static IInstanceDetail fromInstanceDetail(InstanceDetails input)
  {
    return (input==null) ? null :new InstanceDetailAdaptor(input);
  }
  /**
   * The argument must be an InstanceDetailAdaptor; the interface is singular but the library type
   * is InstanceDetails.
   */
  static InstanceDetails toInstanceDetail(IInstanceDetail input)
  {
    return (input==null) ? null :((InstanceDetailAdaptor)input)._instanceDetail;
  }

  static IAccessPoint fromAccessPoint(AccessPoint input)
  {
    return (input==null) ? null :new AccessPointAdaptor(input);
  }
  /**
   * The argument must be an AccessPointAdaptor; null maps to null.
   */
  static AccessPoint toAccessPoint(IAccessPoint input)
  {
    return (input==null) ? null :((AccessPointAdaptor)input)._accessPoint;
  }

  static IHostingRedirector fromHostingRedirector(HostingRedirector input)
  {
    return (input==null) ? null :new HostingRedirectorAdaptor(input);
  }
  /**
   * The argument must be a HostingRedirectorAdaptor; null maps to null.
   */
  static HostingRedirector toHostingRedirector(IHostingRedirector input)
  {
    return (input==null) ? null :((HostingRedirectorAdaptor)input)._hostingRedirector;
  }

  /**
   * Detail responses are wrapped whole and have no unwrapping counterpart here.
   */
  static IBusinessDetail fromBusinessDetail(BusinessDetail input)
  {
    return (input==null) ? null :new BusinessDetailAdaptor(input);
  }

  static IServiceDetail fromServiceDetail(ServiceDetail input)
  {
    return (input==null) ? null :new ServiceDetailAdaptor(input);
  }

  static IBindingDetail fromBindingDetail(BindingDetail input)
  {
    return (input==null) ? null :new BindingDetailAdaptor(input);
  }

  static ITModelDetail fromTModelDetail(TModelDetail input)
  {
    return (input==null) ? null :new TModelDetailAdaptor(input);
  }

  static IPublisherAssertionDetail fromPublisherAssertionDetail(PublisherAssertions input)
  {
    return (input==null) ? null :new PublisherAssertionDetailAdaptor(input);
  }
  /**
   * The argument must be a PublisherAssertionDetailAdaptor; its _assertionDetail holds the
   * PublisherAssertions.
   */
  static PublisherAssertions toPublisherAssertionDetail(IPublisherAssertionDetail input)
  {
    return (input==null) ? null :((PublisherAssertionDetailAdaptor)input)._assertionDetail;
  }

  static IPublisherAssertion fromPublisherAssertion(PublisherAssertion input)
  {
    return (input==null) ? null :new PublisherAssertionAdaptor(input);
  }
  /**
   * The argument must be a PublisherAssertionAdaptor, or the cast throws ClassCastException.
   */
  static PublisherAssertion toPublisherAssertion(IPublisherAssertion input)
  {
    return (input==null) ? null :((PublisherAssertionAdaptor)input)._assertion;
  }
  static Vector fromPublisherAssertions(Vector input)
  {
    Vector output = new Vector();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.addElement(fromPublisherAssertion((PublisherAssertion)input.elementAt(i)));
      }
    }
    return output;
  }
  /**
   * Null input gives an empty Vector, and each element must be an adaptor made by
   * fromPublisherAssertion.
   */
  static Vector toPublisherAssertions(Vector input)
  {
    Vector output = new Vector();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.addElement(toPublisherAssertion((IPublisherAssertion)input.elementAt(i)));
      }
    }
    return output;
  }

  static ISharedRelationships fromSharedRelationships(SharedRelationships input)
  {
    return (input==null) ? null :new SharedRelationshipsAdaptor(input);
  }

  static IRelatedBusinessInfo fromRelatedBusinessInfo(RelatedBusinessInfo input)
  {
    return (input==null) ? null :new RelatedBusinessInfoAdaptor(input);
  }
  /**
   * Reads the typed container through size and get(i); null gives an empty Vector.
   */
  static Vector fromRelatedBusinessInfos(RelatedBusinessInfos input)
  {
    Vector output = new Vector();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.addElement(fromRelatedBusinessInfo(input.get(i)));
      }
    }
    return output;
  }

  static IRelatedBusinessesList fromRelatedBusinessesList(RelatedBusinessesList input)
  {
    return (input==null) ? null :new RelatedBusinessesListAdaptor(input);
  }

  static IKeysOwned fromKeysOwned(KeysOwned input)
  {
    return (input==null) ? null :new KeysOwnedAdaptor(input);
  }

  static ICompletionStatus fromCompletionStatus(CompletionStatus input)
  {
    return (input==null) ? null :new CompletionStatusAdaptor(input);
  }
  /**
   * The argument must be a CompletionStatusAdaptor; the status is kept in its _status field.
   */
  static CompletionStatus toCompletionStatus(ICompletionStatus input)
  {
    return (input==null) ? null :((CompletionStatusAdaptor)input)._status;
  }

  static IAssertionStatusItem fromAssertionStatusItem(AssertionStatusItem input)
  {
    return (input==null) ? null :new AssertionStatusItemAdaptor(input);
  }
  /**
   * The elements must be AssertionStatusItem objects; null input gives an empty Vector.
   */
  static Vector fromAssertionStatusItems(Vector input)
  {
    Vector output = new Vector();
    if(input!=null)
    {
      for(int i=0; i<input.size(); i++)
      {
        output.addElement(fromAssertionStatusItem((AssertionStatusItem)input.elementAt(i)));
      }
    }
    return output;
  }

  static IAssertionStatusReport fromAssertionStatusReport(AssertionStatusReport input)
  {
    return (input==null) ? null :new AssertionStatusReportAdaptor(input);
  }

  static IResult fromResult(Result input)
  {
    return (input==null) ? null :new ResultAdaptor(input);
  }

  /**
   * Unlike the other converters, this one does not wrap existing items. It reads the report's
   * results by index and builds a new Result for each one before wrapping it. The report is not
   * checked for null, so it must be non-null.
   */
  static Vector fromResults(DispositionReport report)
  {
    Vector output = new Vector();
    // n is read once before the loop. For example, a report with 2 results is read at indices 0
    // and 1 and yields a Vector of 2 IResults.
    for(int i=0, n=report.getNumResults(); i<n; i++)
    {
      Result result = new Result();
      // The errno is passed through Integer so that it is stored in its decimal string form; for
      // example, 3 becomes "3".
      result.setErrno(new Integer(report.getErrno(i)).toString());
      // Only the error code is copied into the new ErrInfo; this method sets none of its other
      // fields.
      ErrInfo errInfo = new ErrInfo();
      errInfo.setErrCode(report.getErrCode(i));
      result.setErrInfo(errInfo);
      // The key type is copied as read. The Result is wrapped only after all three fields are set,
      // so the adaptor sees a fully filled object.
      result.setKeyType(report.getKeyType(i));
      output.addElement(fromResult(result));
    }
    return output;
  }
}

/*
 * Returns a new list holding the input list's non-null InstanceIds in their original order. Input
 * that is not a List fails the cast.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class NonNullFilter implements MappingFunction {

  public static final NonNullFilter INSTANCE = new NonNullFilter();

  @Override
  public Object apply(Object elements) {
    List<InstanceId> preInstanceIds = (List<InstanceId>) elements;
    List<InstanceId> instanceIds = new ArrayList<>();
    for (InstanceId id : preInstanceIds) {
      if (id != null) {
        instanceIds.add(id);
      }
    }
    return instanceIds;
  }
}

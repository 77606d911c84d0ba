/*
 * Renames a komt code. The user enters the existing code and a new one, and the Knjiženje button
 * rewrites the SIFRA column of that KOMT row. Each code field is paired with a read-only name
 * field that NazivPoKljucuListener is set up to look up from KOMT by SIFRA, returning NAZIV.
 * unosIspravanDo reads those name fields to decide whether a code exists. printPressed validates
 * through unosIspravanDo, finds the row ID of the old code and asks for confirmation, then passes
 * the new value and that ID to IzmjenaPoljaZaDokument.izmjeniPolje.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ServisIzmjenaPred extends ServisFrame
{

	private static final long serialVersionUID = 6247611319750472914L;


  private JTextField txtKomtod, txtKomtdo;
  private JTextField txtKomtOdNatpis, txtKomtDoNatpis;
  /**
   * Codes copied from the screen by saEkrana; 0 stands for empty or non-numeric input, which
   * validation rejects.
   */
  private int komtod=0,komtdo=0;
  /**
   * ID of the KOMT row found for the old code in printPressed, or 0 when no row matches; it is the
   * only bound parameter of the update.
   */
  private int komtid1=0;

	public ServisIzmjenaPred(Application aApp)
	{
		super(aApp);
		setTitle("Izmjena komta");
	  pack();
  }


  //override definition
  protected void initComponents()
  {
    txtKomtod = SwingUtil.createSelectAllTextField(65,true,SwingConstants.RIGHT);
    txtKomtod.addFocusListener(new ProveraUnosaListener(this));
    txtKomtod.setDocument(new NumberDocument(6));
    // The name field is 180 wide when Procedure.fw is below 1, otherwise 220.
    txtKomtOdNatpis = SwingUtil.createReadOnlyTextField(Procedure.fw<1 ?180:220);
    // unosIspravanDo checks the name field given to this listener: if it is empty, the old code is
    // treated as not found.
    txtKomtod.addFocusListener(new NazivPoKljucuListener(txtKomtod,txtKomtOdNatpis,"KOMT","SIFRA","NAZIV"));
    txtKomtod.addKeyListener(KeyListeners.browseKomt(txtKomtod, application)); 
    txtKomtdo = SwingUtil.createSelectAllTextField(65,true,SwingConstants.RIGHT);
    txtKomtdo.addFocusListener(new ProveraUnosaListener(this));
    txtKomtdo.setDocument(new NumberDocument(6));
    txtKomtDoNatpis = SwingUtil.createReadOnlyTextField(Procedure.fw<1 ?180:220);
    // For the new code the rule is reversed: a non-empty name means the code is already taken, so
    // validation refuses it.
    txtKomtdo.addFocusListener(new NazivPoKljucuListener(txtKomtdo,txtKomtDoNatpis,"KOMT","SIFRA","NAZIV"));
    txtKomtdo.addKeyListener(KeyListeners.browseKomt(txtKomtdo, application)); 
  }
  
  protected void layoutComponentsSouth(Container aContainer)
  {
    JPanel buttons = createFlowPane();
    
    // The only action button; its click reaches printPressed with the name and report given here.
    buttons.add(createButton(new IzvStampaPodatakaAction(this,"Knjiženje","")));
    aContainer.add(buttons);
  }
  
  protected void layoutComponentsWest(Container aContainer)
  {
  }
  
  protected void layoutComponentsEast(Container aContainer)
  {
  }
  
  protected void layoutComponentsNorth(Container aContainer)
  {          
    JPanel content = createGridPane(2,1);
    JPanel row = createFlowPane();
      
    row.add(SwingUtil.createJLabel("Stari Komt:",70));
    row.add(txtKomtod);
    row.add(txtKomtOdNatpis);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Novi Komt:",70));
    row.add(txtKomtdo);
    row.add(txtKomtDoNatpis);
    content.add(row);
    aContainer.add(content);
  }

  
  /**
   * aControl is the button here, not a code field, so unosIspravanDo runs every check before the
   * rename.
   */
  public void printPressed(Component aControl, String aName, String aReport)
  { 
      if (!unosIspravanDo(aControl))
        return;                
      // With Opcije.komtpred set, the lookup is limited to rows of the current company (SIFRAP);
      // the conditions added here filter the findCol call below.
      if (Opcije.komtpred)
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA",komtod);
      CursorTableModel rs = findCol("komt","ID");
      // An empty result leaves komtid1 at 0.
      komtid1 = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

      // Validation has already rejected 0, so a positive new code always brings up the prompt;
      // refusing returns focus to the old code and changes nothing.
      if (komtdo > 0)
      {
        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li želite "+Nazivi.promjenu(false)
                                                    +" komta? Da li želite nastaviti?");
        if (!potvrda)
        {
          SwingUtil.setFocusTo(txtKomtod, true);
          return;
        }
      }
      ArrayList<Object> params = new ArrayList();
      params.add(new Integer(komtid1));
      // Sets KOMT.SIFRA to komtdo on the row whose ID is komtid1, e.g. old code 120 found at ID 57
      // with new code 340 gives SIFRA=340 where ID=57.
      IzmjenaPoljaZaDokument.izmjeniPolje(komtdo,"komt","SIFRA"," where ID=? ", params);
      SwingUtil.setFocusTo(txtKomtod, true);
  }

  /**
   * This screen does not save, delete or read records by itself, so these hooks report false.
   */
  public boolean upis()
  {
      return false;
  }

  public boolean brisanje()
  {
      return false;
  }

  public void naEkran()
  {
  }

  public void saEkrana()
  {
      // strToIntDef turns empty or non-numeric text into 0, e.g. " 12 " gives 12 and "" gives 0.
      komtod = NumberUtil.strToIntDef(txtKomtod.getText().trim(), 0);
      komtdo = NumberUtil.strToIntDef(txtKomtdo.getText().trim(), 0);
  }

  /**
   * Checks depend on the control being left: leaving the old-code field checks nothing, leaving
   * the new-code field checks only the old code, and any other control checks both codes.
   */
  public boolean unosIspravanDo(Component aControl)
  {
    if (aControl == txtKomtod)
      return true;

    // Runs only after the first early return, so leaving the old-code field does not refresh
    // komtod and komtdo.
    saEkrana();
    if (komtod == 0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite  šifru komta.");
      SwingUtil.setFocusTo(txtKomtod,true);
      return false;
    }

    if (txtKomtOdNatpis.getText().length()==0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komta.");
      SwingUtil.setFocusTo(txtKomtod, true);
      return false;
    }


    if (aControl == txtKomtdo)
      return true;

    if (komtdo == 0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite  šifru komta.");
      SwingUtil.setFocusTo(txtKomtdo,true);
      return false;
    }

    if (txtKomtDoNatpis.getText().length()!=0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Ta šifra komta već postoji u šifarniku, unesite drugu šifru komta.");
      SwingUtil.setFocusTo(txtKomtdo, true);
      return false;
    }
    return true;
  }

  public boolean citanje()
  {
      return false;
  }
}

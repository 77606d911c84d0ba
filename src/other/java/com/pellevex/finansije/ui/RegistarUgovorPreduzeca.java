/*
 * Maintains contract-form records in the ugovorpreduzeca table, keyed by a numeric SIFRA with a
 * NAZIV and a free-text OPIS. The framework hooks work as a cycle: saEkrana copies the fields into
 * sifra, naziv and opis, and citanje reads the row for sifra and sets slogPronadjen. naEkran then
 * shows the found values or blanks, while upis and brisanje write or delete using the same key.
 * The description can be typed or loaded from a text file through the file button, which reaches
 * printPressed with the report name izbortext. The Upis and Brisanje buttons go either into the
 * top button panel or below the description, depending on Opcije.izgled.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjePodatakaAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class RegistarUgovorPreduzeca extends ServisFrame
{

	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * sifra, naziv and opis hold what saEkrana last copied from the screen or what citanje last
	 * read; upis and brisanje use them as they stand without re-reading the fields.
	 */
	private int sifra=0;
  private String naziv="", opis="";
  private JTextField txtSifra, txtSlobodnaSifra,
  txtNaziv, txtLokacijaFajla; 
  private JTextArea  txtOpis;

	public RegistarUgovorPreduzeca(Application aApp)
	{
		super(aApp);
    setTitle("Registar obrasca ugovora");
    // With izgled 1, Brisanje and then Upis are each inserted at index 0 of pnlButtons, so Upis
    // ends up first and Brisanje second.
    if ( Opcije.izgled==1 )
    {
      pnlButtons.add(createButton(new BrisanjePodatakaAction(this),
          ImageCache.getIcon ("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")
         +"/btn_brisanje_over.png")),0);
      pnlButtons.add(createButton(new UpisPodatakaAction(this),
          ImageCache.getIcon ("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")
         +"/btn_snimi_over.png")),0);
    }
    pack();                        
    SwingUtil.setFocusTo(txtSifra, true);
    // Component 0 of pnlButtons is made focusable so that leaving the description moves focus
    // there; with izgled 1 that is the Upis button.
    pnlButtons.getComponent(0).setFocusable(true);              
    txtOpis.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void initComponents() 
  {
    txtSifra = SwingUtil.createSelectAllTextField(60,true,4);
    txtSifra.setDocument(new NumberDocument(9));
    txtSifra.addFocusListener(new ProveraUnosaListener(this));
    txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(330);
    // The listener is given the code field, the 330-wide read-only field beside it, and the SIFRA
    // column of UGOVORPREDUZECA.
    txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "UGOVORPREDUZECA" , "SIFRA"));
    txtNaziv = SwingUtil.createSelectAllTextField(390,true);
    txtNaziv.setDocument(new StringDocument(100));
    txtNaziv.addFocusListener(new ProveraUnosaListener(this)); 
    txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
    txtLokacijaFajla = SwingUtil.createSelectAllTextField(160,true);
    txtLokacijaFajla.setDocument(new StringDocument(120));
    txtLokacijaFajla.addFocusListener(new ProveraUnosaListener(this)); 
    // The path field cannot take focus, so its text is set only by the file chooser in
    // printPressed.
    txtLokacijaFajla.setFocusable(false);
    txtOpis = SwingUtil.createTextArea();
    txtOpis.addFocusListener(new ProveraUnosaListener(this));
  }

	protected void layoutComponentsNorth(Container aContainer) 
  {
    JPanel content = createGridPane(2,1);
    JPanel row = createFlowPane(); 
    row.add(SwingUtil.createJLabel("Šifra:",88));
    row.add(txtSifra);
    row.add(txtSifra);
    row.add(txtSlobodnaSifra);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Naziv:",88));
    row.add(txtNaziv);
    content.add(row);
    aContainer.add(content);
	}

	protected void layoutComponentsWest(Container aContainer) 
  {
	}

	protected void layoutComponentsEast(Container aContainer) 
  {
	}

	protected void layoutComponentsSouth(Container aContainer) 
  {
    JPanel content1 = createBorderPane();
    JPanel row = createFlowPane();
    row = createFlowPane();
    // In a JTextArea, Tab inserts a tab character, so the label tells the user to leave the area
    // with Ctrl+Tab.
    row.add(SwingUtil.createJLabel("Opis (Ctrl+tab za dalje)",150));
    row.add(SwingUtil.createJLabel("Fajl:",40));
    row.add(txtLokacijaFajla);
    // Runs IconDoAction with the report name izbortext, which printPressed handles by opening a
    // file chooser.
    row.add(createButton(new IconDoAction(this,"","izbortext","osnova/open16.png")));
    row.setFocusable(false);
    content1.add(row);
    content1.add(row,"North");
    row = createFlowPane();  
    row.add(SwingUtil.areaInScrollPane(txtOpis,680,450));
    content1.add(row,"Center");
    // With izgled 0, the Upis and Brisanje buttons sit below the description instead of in
    // pnlButtons.
    if (Opcije.izgled==0)
    {
      JPanel buttons = createFlowPane();
      buttons.add(createButton(new UpisPodatakaAction(this)));
      buttons.add(createButton(new BrisanjePodatakaAction(this)));    
      content1.add(buttons,"South");
    }
    aContainer.add(content1);
	}
  
  public void saEkrana()
  {
    sifra  = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
    naziv  = txtNaziv.getText().trim();
    // The description is not trimmed, so leading spaces and line breaks are kept.
    opis   = txtOpis.getText();
  }

  public void naEkran()
  {
    // Shows the values from citanje only when a row was found, otherwise clears them; the code
    // field is left as typed.
    txtNaziv.setText(slogPronadjen ? naziv : "");
    txtOpis.setText(slogPronadjen ? opis+"" : "");
  }  

  /**
   * Checks depend on the control being left: leaving the code field needs nothing, leaving the
   * name field needs a non-zero code, and any other control needs the name as well. The
   * description is never checked.
   */
  public boolean unosIspravanDo(Component aControl) 
  {
    saEkrana();
    if (aControl == txtSifra)
      return true;                              
    if (sifra == 0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Šifru je neophodno unijeti.");
      SwingUtil.setFocusTo(txtSifra, true);
      return false;
    }
    if (aControl == txtNaziv)
      return true;
    if (naziv.length() == 0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Naziv ugovora je neophodno unijeti.");
      SwingUtil.setFocusTo(txtNaziv, true);
      return false;
    }
    if ( aControl==txtOpis ) 
    {
      return true;
    }    
    return true;
  }

  public void deletePressed(Component aControl)
  {
    // Reads the row for the typed code first; an unknown code ends here quietly, without a
    // message.
    citanje();
    if(!slogPronadjen)
        return;
    // The prompt names the code, e.g. Ugovor "12" for code 12.
    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Ugovor "+'"'+sifra+'"');
    if (!potvrda)
      return;
    super.deletePressed(aControl);
  }	

  /**
   * The plain print command does nothing on this screen.
   */
  public void printPressed(Component aControl){}  

  public void printPressed(Component aControl, String aName, String aReport)
  {
    saEkrana();
    // Only izbortext is handled, ignoring case; any other report name does nothing.
    if(aReport.equalsIgnoreCase("izbortext"))
    {
        IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), "","txt");
        if(ifd.execute())
        {
          // Backslashes become forward slashes, e.g. a\b.txt becomes a/b.txt, and that path is
          // read right after.
          txtLokacijaFajla.setText(ifd.izabraniFajl().replace("\\","/"));
          SwingUtil.setFocusTo(txtLokacijaFajla, true);   
          // The file contents replace both opis and the text area; the database is written only
          // when upis runs.
          opis = FileRead.readFile(txtLokacijaFajla.getText().trim());
          txtOpis.setText(opis);
        }
        return;
    }//"izbortext"  
  }
  
  public boolean citanje()
  {
    saEkrana();
    dodajUslov("SIFRA", sifra);
    CursorTableModel rs = readTab("ugovorpreduzeca");
    // slogPronadjen is shared with naEkran, deletePressed and posleUspeleAkcije; a missing row
    // also resets naziv and opis to empty strings.
    slogPronadjen = !rs.isEmpty() ? true : false;
    naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
    // OPIS is read with getTextStringAtCol, while NAZIV uses getStringAtCol.
    opis = slogPronadjen ? rs.getTextStringAtCol("OPIS") : "";
    return slogPronadjen;
  }//citanje

  public boolean upis()
  {
    // upis does not call saEkrana, so it writes whatever sifra, naziv and opis hold from the last
    // saEkrana or file load, with SIFRA as the key condition.
    dodajUslov("SIFRA", sifra);
    dodajUpis("NAZIV", naziv);
    dodajUpis("OPIS", opis);
    boolean result = insertTab("ugovorpreduzeca");
    return result;
  }


  public boolean brisanje()
  {    
    dodajUslov("SIFRA", sifra);
    return deleteTab("ugovorpreduzeca");
  }

  
  /**
   * slogPronadjen is cleared first, so naEkran blanks the name and description; focus then returns
   * to the code field, which keeps its text.
   */
  public void posleUspeleAkcije()
  {
    slogPronadjen = false;
    naEkran();
    SwingUtil.setFocusTo(txtSifra, true);
  }        
  
}
